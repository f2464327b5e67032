package com.example.mpemods;

public interface IOnBackPressed {
    /**
     * Returns true when the press was handled, false to let the activity take it.
     */
    boolean onBackPressed();
}
