/* Stand-in for the daily-reward library's observer interface. */
package com.telvoza.helpers;

public interface DRObserver {
    void onTimeTick(long millisecondsLeft);

    void onTimeFinish();
}
