/*
 * Each constant carries two fixed strings through its own method bodies: title() gives the display
 * text and bolum() a short code. Both methods are abstract, so any new constant must define both
 * or it will not compile.
 */
package com.cyvelix.gysmebseflik.enums;

import java.io.Serializable;

public enum  CategoryType implements Serializable {
    TESTLER{
        @Override
        public String title() {
            return "Testler";
        }

        @Override
        public String bolum() {
            return "test";
        }
    },
    DENEMELER{
        @Override
        public String title() {
            return "Denemeler";
        }

        @Override
        public String bolum() {
            return "deneme";
        }
    },SORU_CEVAP{
        @Override
        public String title() {
            return "Soru-cevap";
        }

        @Override
        public String bolum() {
            return "s-c";
        }
    },NOTLAR{
        @Override
        public String title() {
            return "Notlar";
        }

        @Override
        public String bolum() {
            return "not";
        }
    },MULAKAT{
        @Override
        public String title() {
            return "Sözlü Sınav(Mülakat)";
        }

        @Override
        public String bolum() {
            // MULAKAT uses ana1 while KANUN uses ana, so the two codes differ only by a suffix and
            // comparisons must be exact.
            return "ana1";
        }
    },KANUN{
        @Override
        public String title() {
            return "Kanun";
        }

        @Override
        public String bolum() {
            return "ana";
        }
    },BIL_BAKALIM{
        @Override
        public String title() {
            return "Bil Bakalım";
        }

        @Override
        public String bolum() {
            return "d-y";
        }
    },RASTGELE_SORU{
        @Override
        public String title() {
            return "Rastgele Soru";
        }

        @Override
        public String bolum() {
            // RASTGELE_SORU is the only constant whose bolum() returns null, so callers that use
            // the code as a key or in string operations must handle null.
            return null;
        }
    },HAKKINDA{
        @Override
        public String title() {
            return "Hakkında";
        }

        @Override
        public String bolum() {
            return "hakkinda";
        }
    };

    public abstract String title();
    public abstract String bolum();
}
