package cn.jiguang.api;

/** Stand-in for the JCore SDK's interface class: the intent action cn/jiguang/e/l.java queries services with. */
public class JCoreInterface {
    public static String a_3 = "cn.jiguang.android.intent.DaemonService";
}
