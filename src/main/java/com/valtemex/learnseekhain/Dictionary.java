/*
 * A plain mutable pair of strings filled through setters; nothing checks either field, so both
 * start null and toString returns null until setWord is called.
 */
package com.valtemex.learnseekhain;

/**
 * One row of the dictionary: an English word and its meaning. toString gives the word, which the
 * autocomplete shows and filters on.
 */
public class Dictionary {
    private String word;
    private String meaning;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    @Override
    public String toString() {
        return word;
    }
}
