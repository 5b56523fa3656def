/*
 * Finds exported, enabled services in other packages that answer the action held in
 * JCoreInterface.a_3, and starts a worker thread on request. access$4200 asks the PackageManager
 * for services matching that action, drops unusable entries and one excluded package, and keeps
 * only packages that pass checkPackage. checkPackage requires a granted permission built from the
 * package name, a 24-character meta-data string and a resolvable named service class. Log tags and
 * messages come from the table z, which is filled once when the class loads.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class l
{
  /**
   * Sixteen log and lookup strings read by index; z[2] is the tag passed to every log call in this
   * class.
   */
  static final String[] z;

  static 
  {
    String[] strings = new String[16];
    for (int i = 0; i < strings.length; i++)
    {
      char[] chars = "".toCharArray();
      int j = 0;
      // each character is XOR-ed with a repeating five-value key
      do
      {
        int key;
        // The key cycles through five values chosen by the character index modulo 5, so indexes 0,
        // 5 and 10 share one key.
        switch (j % 5)
        {
        case 0:
          key = 46;
          break;
        case 1:
          key = 87;
          break;
        case 2:
          key = 2;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 60;
        }
        chars[j] = ((char)(key ^ chars[j]));
        j++;
      }
      while (j < chars.length);
      // Interning lets equal table entries share one String instance.
      strings[i] = new String(chars).intern();
    }
    z = strings;
  }

  /**
   * Returns null when context is null or no service matches the action; otherwise returns a list
   * that is empty when every match is filtered out.
   */
  static List access$4200(Context context)
  {
    d.c(z[2], z[13]);
    if (context == null)
    {
      d.g(z[2], z[11]);
      return null;
    }
    List<ComponentName> services = new ArrayList<>();
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent();
    intent.setAction(JCoreInterface.a_3);
    List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
    if ((resolveInfos == null) || (resolveInfos.size() == 0))
      return null;
    for (int i = 0; i < resolveInfos.size(); i++)
    {
      ServiceInfo serviceInfo = resolveInfos.get(i).serviceInfo;
      String name = serviceInfo.name;
      String packageName = serviceInfo.packageName;
      // An entry is skipped if its class or package name is null or empty, if it is not exported
      // or not enabled, or if its package equals cn.jiguang.b.a_2.c_2.
      if ((name == null) || (packageName == null) || (TextUtils.isEmpty(name)) || (TextUtils.isEmpty(packageName)) || (!serviceInfo.exported) || (!serviceInfo.enabled) || (cn.jiguang.b.a_2.c_2.equals(packageName)))
        continue;
      // checkPackage runs once per matching entry, so a package with two qualifying services is
      // checked twice and added twice.
      if (!checkPackage(packageManager, packageName))
        continue;
      d.c(z[2], z[12] + packageName + "" + name + "");
      services.add(new ComponentName(packageName, name));
    }
    return services;
  }

  /**
   * Returns at once after starting a thread that runs m with the given value and context; an
   * OutOfMemoryError while creating or starting the thread is logged and not rethrown.
   */
  public static void a(Context context, long value)
  {
    try
    {
      d.c(z[2], z[14]);
      new Thread(new m(value, context)).start();
    }
    catch (OutOfMemoryError error)
    {
      d.g(z[2], z[15]);
    }
  }

  /**
   * Returns true only when every condition on the package holds; a missing package or any other
   * exception during the lookups yields false.
   */
  private static boolean checkPackage(PackageManager packageManager, String packageName)
  {
    if ((packageManager == null) || (TextUtils.isEmpty(packageName)))
    {
      d.c(z[2], z[10]);
      return false;
    }
    try
    {
      // The permission name is the package name followed by z[6], checked for that same package; 0
      // is PackageManager.PERMISSION_GRANTED.
      int permission = packageManager.checkPermission(packageName + z[6], packageName);
      // Flag 128 is PackageManager.GET_META_DATA, without which metaData would be null and the
      // method would return false.
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
      if ((applicationInfo != null) && (applicationInfo.metaData != null))
      {
        String metaValue = applicationInfo.metaData.getString(z[8]);
        Intent intent = new Intent();
        // Targets the class named by z[4] inside the package explicitly, so the query resolves
        // only if that exact service is declared there.
        intent.setClassName(packageName, z[4]);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
        d.e(z[2], z[7] + permission + z[9] + metaValue + z[3] + ((resolveInfos == null) ? z[5] : Integer.valueOf(resolveInfos.size())));
        // Example: permission 0, one resolved service and a 24-character meta value give true; a
        // 23-character value or an empty query result gives false.
        if ((permission == 0) && (resolveInfos != null) && (resolveInfos.size() != 0) && (!TextUtils.isEmpty(metaValue)) && (metaValue.length() == 24))
          return true;
      }
      return false;
    }
    catch (PackageManager.NameNotFoundException notFound)
    {
      d.g(z[2], z[0] + packageName);
      return false;
    }
    catch (Exception exception)
    {
      d.g(z[2], z[1] + exception);
      return false;
    }
  }

}
