package com.cyvelix.gysmebseflik;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RastgeleDizi {
    int son;
    public List<Integer> karisikDizi;

    public RastgeleDizi(int son) {
        this.son = son;
        karisikDizi = new ArrayList<>();
    }

    /**
     * Fills a new list with 0..son-1 in random order, drawing again whenever a value is already
     * present. For example, son=3 can yield [2,0,1].
     */
    public List<Integer> karistir() {
        karisikDizi = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < son; i++) {
            int r;
            do {
                r = random.nextInt(this.son);
            } while (iceriyorMu(r, karisikDizi));
            karisikDizi.add(r);
        }
        return karisikDizi;
    }



    boolean iceriyorMu(int r, List<Integer> dizi){
        for (Integer i:dizi) {
            if (i==r)return true;
        }
        return false;
    }
}
