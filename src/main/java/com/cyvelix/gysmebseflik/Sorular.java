package com.cyvelix.gysmebseflik;

/**
 * Element type of the unused question lists in FavouriteQuestions and HataliSorular.
 */
public class Sorular {
}
