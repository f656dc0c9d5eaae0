package com.vivo.push;

/** Stand-in for vivo Push's action listener: the state code of a switch on or off (0 = success). */
public interface IPushActionListener {

    void onStateChanged(int state);
}
