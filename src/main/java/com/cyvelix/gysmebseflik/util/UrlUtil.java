/*
 * Keeps link and description strings in a private SharedPreferences file, keyed by a section title
 * and a category title joined with '#', and answers whether the links a category needs are
 * present. addUrl writes two entries per Url: the link under 'bolum#kategori' and the description
 * under that key plus '#aciklama'. getUrl and getAciklama build the same keys from the title()
 * values of UrlBolum and UrlKategori. Each method that touches the preferences directly first
 * calls createInstance, so the field is ready whichever runs first. downloadAllUrl starts an
 * AllUrlCheck task and reports its outcome through the given listener, while isAvailableUrl
 * combines the entry count with per-category link checks.
 */
package com.cyvelix.gysmebseflik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvelix.gysmebseflik.enums.CategoryType;
import com.cyvelix.gysmebseflik.listener.OnTaskListener;
import com.cyvelix.gysmebseflik.listener.OnUrlListener;
import com.cyvelix.gysmebseflik.model.Url;
import com.cyvelix.gysmebseflik.task.AllUrlCheck;

/**
 * Uygulama icin baglanti linklerini tutar.
 */

public class UrlUtil {

    private static final String TAG = "UrlUtil";

    /**
     * Name of the SharedPreferences file that holds every entry; clearUrl and sizeUrl act on the
     * whole file.
     */
    private static final String DB_NAME = "urller.db";

    /**
     * Titles form the first segment of every key; for example, ICERIK and TEST give 'icerik#test'.
     */
    public enum UrlBolum {
        ANASAYFA {
            @Override
            public String title() {
                return "anasayfa";
            }
        },
        BASLIK {
            @Override
            public String title() {
                return "baslik";
            }
        },
        ICERIK {
            @Override
            public String title() {
                return "icerik";
            }
        },
        SOL_MENU {
            @Override
            public String title() {
                return "sol_menu";
            }
        },
        EXPIRE_DATE {
            @Override
            public String title() {
                return "expire_date";
            }
        };

        public abstract String title();
    }

    /**
     * Titles form the second key segment; keys use title(), not the constant name, so EXPIRE_DATE
     * is stored under 'zaman' here while UrlBolum.EXPIRE_DATE uses 'expire_date'.
     */
    public enum UrlKategori {
        TEST {
            @Override
            public String title() {
                return "test";
            }
        },
        SORU_CEVAP {
            @Override
            public String title() {
                return "soru-cevap";
            }
        },
        DENEME {
            @Override
            public String title() {
                return "deneme";
            }
        },
        NOT {
            @Override
            public String title() {
                return "not";
            }
        },
        MULAKAT {
            @Override
            public String title() {
                return "mulakat";
            }
        },
        KANUN {
            @Override
            public String title() {
                return "kanun";
            }
        },
        BIL_BAKALIM {
            @Override
            public String title() {
                return "dy";
            }
        },
        GALERI {
            @Override
            public String title() {
                return "galeri";
            }
        },
        NE_KADAR_KALDI {
            @Override
            public String title() {
                return "ne_kadar_kaldi";
            }
        },
        BIZE_YAZ {
            @Override
            public String title() {
                return "bize_yaz";
            }
        },
        HABER {
            @Override
            public String title() {
                return "haber";
            }
        },
        GCM_URL {
            @Override
            public String title() {
                return "gcm_url";
            }
        },
        GCM_SENDER_ID {
            @Override
            public String title() {
                return "gcm_sender_id";
            }
        },
        BILDIRIM {
            @Override
            public String title() {
                return "bildirim";
            }
        },
        EXPIRE_DATE {
            @Override
            public String title() {
                return "zaman";
            }
        };

        public abstract String title();
    }

    /**
     * Opened once by createInstance from the first non-null Context and then reused by every
     * method, so contexts passed later are not used to open it again.
     */
    private static SharedPreferences mPreferences;

    /**
     * Var olan tum urlleri siler. Context null ise hicbir sey yapmaz.
     *
     * @param context Baglam nesnesi
     */
    public static void clearUrl(Context context) {
        if (context == null) {
            return;
        }
        createInstance(context);
        // Removes links and descriptions alike; apply writes to disk in the background while the
        // in-memory map is cleared at once.
        mPreferences.edit().clear().apply();
    }

    /**
     * Var olan tum urller listesinin boyutu verilir.
     *
     * @param context Baglam nesnesi
     * @return Var olan tum urllerin listesi boyutu, context null ise -1
     */
    public static int sizeUrl(Context context) {
        if (context == null) {
            return -1;
        }
        createInstance(context);
        // Counts every key, and each saved Url adds two, its link and its description, so three
        // distinct Urls give 6.
        return mPreferences.getAll().size();
    }

    /**
     * {@link Url} nesnesindeki link ve aciklama kaydedilir.
     * Ayni bolum ve kategoriye ait kayit varsa guncellenir.
     *
     * @param context Baglam nesnesi
     * @param url     Kaydedilecek {@link Url}
     */
    public static void addUrl(Context context, Url url) {
        if (url == null || context == null) {
            return;
        }
        createInstance(context);
        // Both entries go in one edit and are applied together, and a second Url with the same
        // bolum and kategori overwrites both. Lookups find them only when the Url's bolum and
        // kategori strings equal the title() values that getUrl uses.
        mPreferences.edit()
                .putString(url.getBolum()+ "#"+ url.getKategori(), url.getLink())
                .putString(url.getBolum()+ "#"+ url.getKategori() + "#aciklama", url.getAciklama()).apply();
    }

    public static String getAciklama(Context context, UrlBolum bolum, UrlKategori kategori) {
        if (context == null || bolum == null || kategori == null) {
            return null;
        }

        createInstance(context);
        // Gives null when no description was saved for this pair or when an argument is missing.
        return mPreferences.getString(bolum.title() + "#" + kategori.title() + "#aciklama", null);
    }

    public static String getUrl(Context context, UrlBolum bolum, UrlKategori kategori) {
        if (context == null || bolum == null || kategori == null) {
            return null;
        }
        createInstance(context);
        // A null result means no link has been saved for this pair.
        return mPreferences.getString(bolum.title() + "#" + kategori.title(), null);
    }

    private static void createInstance(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Missing arguments count as empty, so isAvailableUrl treats them as an absent link.
     */
    public static boolean isEmptyUrl(Context context, UrlBolum bolum, UrlKategori kategori) {
        if (context == null || bolum == null || kategori == null) {
            return true;
        }

        createInstance(context);
        return getUrl(context, bolum, kategori) == null;
    }

    /**
     * Tum urlleri indirir. Context null ise hicbir sey yapmaz.
     *
     * @param context Baglam nesnesi
     */
    public static synchronized void downloadAllUrl(Context context, OnUrlListener onUrlListener) {
        if (context == null) {
            return;
        }
        // The wrapper logs any failure and then passes the same exception, null or not, to the
        // caller's listener, which may itself be null.
        OnTaskListener onTaskListener = new OnTaskListener() {
            @Override
            public void onAllUrlGet(Exception excep) {
                super.onAllUrlGet(excep);
                if (excep != null) {
                    Log.w(TAG, "err:" + excep.getLocalizedMessage());
                }

                if (onUrlListener != null) {
                    onUrlListener.onAllUrlLoaded(excep);
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets the check run alongside other AsyncTasks instead of waiting in
        // the default serial queue; this method returns before the check finishes.
        new AllUrlCheck(context).setListener(onTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Verilen kategoriye ait urller var mi diye kontrol eder.
     *
     * @param context      Baglam nesnesi
     * @param categoryType Kategori turu
     * @return Kategoriye ait urller varsa true yoksa false doner
     */
    public static boolean isAvailableUrl(Context context, CategoryType categoryType) {
        boolean isAvailable = true;
        // sizeUrl gives -1 for a null context, so this is false and every category then reports
        // unavailable.
        boolean areUrllerNotEmpty = sizeUrl(context) > 0;
        // Each branch requires a non-empty store plus specific links; && stops at the first
        // missing key, so the later lookups are skipped.
        if (categoryType == CategoryType.DENEMELER) {
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.DENEME)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.DENEME)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.DENEME);
        } else if (categoryType == CategoryType.KANUN) {
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.KANUN);
        } else if (categoryType == CategoryType.TESTLER) {
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.TEST)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.TEST)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.TEST);
        } else if (categoryType == CategoryType.SORU_CEVAP) {
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.SORU_CEVAP)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.SORU_CEVAP)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.SORU_CEVAP);
        } else if (categoryType == CategoryType.NOTLAR) {
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.NOT)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.NOT)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.NOT);
        } else if (categoryType == CategoryType.MULAKAT) {
            // MULAKAT needs its own ANASAYFA link plus the BASLIK and ICERIK links of the
            // SORU_CEVAP, NOT and GALERI categories, seven keys in all.
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.MULAKAT)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.SORU_CEVAP)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.SORU_CEVAP)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.NOT)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.NOT)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.GALERI)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.GALERI);
        } else if (categoryType == CategoryType.BIL_BAKALIM) {
            // BIL_BAKALIM needs its own ANASAYFA link and reuses the BASLIK and ICERIK links of
            // NOT.
            isAvailable = areUrllerNotEmpty;
            isAvailable = isAvailable
                    && !isEmptyUrl(context, UrlBolum.ANASAYFA, UrlKategori.BIL_BAKALIM)
                    && !isEmptyUrl(context, UrlBolum.BASLIK, UrlKategori.NOT)
                    && !isEmptyUrl(context, UrlBolum.ICERIK, UrlKategori.NOT);
        } else {
            // Any other category, null included, needs only that some entry exists.
            isAvailable = areUrllerNotEmpty;
        }
        return isAvailable;
    }
}
