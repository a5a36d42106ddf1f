/*
 * Callback contract with start, end, show and dimiss steps for a list.
 */
package com.jalnetor.light;

public interface ShowList {
    void start();
    void end();
    void show();
    void dimiss();
}
