package cn.jiguang.e;

import android.content.Context;

/** Stand-in for the JCore SDK's background task that cn/jiguang/e/l.java starts; there is no push service to wake. */
final class m implements Runnable {
    private final long value;
    private final Context context;

    m(long value, Context context) {
        this.value = value;
        this.context = context;
    }

    @Override
    public void run() {
    }
}
