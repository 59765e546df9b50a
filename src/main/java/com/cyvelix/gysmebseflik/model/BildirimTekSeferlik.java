/*
 * Plain holder that bundles an id, three strings (bildirim_baslik, bildirim_ozet, aciklama), a
 * FragmentManager and a firstId. Everything is read and written through accessors.
 */
package com.cyvelix.gysmebseflik.model;

import androidx.fragment.app.FragmentManager;

public class BildirimTekSeferlik {

    /**
     * The fields are package-private, so other classes in the model package can reach them without
     * going through the accessors.
     */
    int id;
    String bildirim_baslik;
    String bildirim_ozet;
    String aciklama;
    /**
     * Despite its name, this field holds a FragmentManager, not a Fragment; getFragment and
     * setFragment expose it.
     */
    FragmentManager fragment;
    int firstId;

    /**
     * The only constructor sets all six fields, so every instance starts with each value supplied
     * by the caller.
     */
    public BildirimTekSeferlik(int id, String bildirim_baslik, String bildirim_ozet, String aciklama, FragmentManager fragment,int firstId) {
        this.id = id;
        this.bildirim_baslik = bildirim_baslik;
        this.bildirim_ozet = bildirim_ozet;
        this.aciklama = aciklama;
        this.fragment = fragment;
        this.firstId = firstId;
    }

    public int getFirstId() {
        return firstId;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getBildirim_baslik()
    {
        return bildirim_baslik;
    }

    public void setBildirim_baslik(String bildirim_baslik)
    {
        this.bildirim_baslik = bildirim_baslik;
    }

    public String getBildirim_ozet()
    {
        return bildirim_ozet;
    }

    public void setBildirim_ozet(String bildirim_ozet)
    {
        this.bildirim_ozet = bildirim_ozet;
    }

    public String getAciklama()
    {
        return aciklama;
    }

    public void setAciklama(String aciklama)
    {
        this.aciklama = aciklama;
    }

    public FragmentManager getFragment()
    {
        return fragment;
    }

    public void setFragment(FragmentManager fragment)
    {
        this.fragment = fragment;
    }
}
