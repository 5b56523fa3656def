package cn.jiguang.b;

/** Stand-in for the JCore SDK's holder of the caller's own package name, which cn/jiguang/e/l.java skips. */
public class a_2 {
    public static String c_2 = "com.example.vanchun.vanchundealder";
}
