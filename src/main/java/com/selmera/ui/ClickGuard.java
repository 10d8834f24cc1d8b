/*
 * Treats a click as a repeat if it arrives within two seconds of the last accepted click; repeats
 * do not move that time forward.
 */
package com.selmera.ui;

public final class ClickGuard {
    /**上次点击操作时间**/
    private static long lastClickTime = 0;

    /**
     * 是否是快速重复的点击
     *
     * @return true：是快速重复点击
     */
    public final static boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        long timeLeft = nowTime - lastClickTime;
        // A zero or negative gap, such as after the clock moves back, counts as a new click.
        if (0 < timeLeft && timeLeft < 2000) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }
}
