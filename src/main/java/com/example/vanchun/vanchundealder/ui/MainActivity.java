/*
 * Hosts four fragments (Fragment_Sy, Fragment_Shop, Fragment_shopCar, Fragment_Mine) in the
 * id_content frame, one per bottom tab. To switch tabs it hides every fragment already added, then
 * adds or shows the chosen one in a single transaction. Each fragment is created the first time
 * its tab is chosen and reused after that. The fourth tab needs a login: without one, the activity
 * writes a marker into SPUtils and opens LoginActivity, which later returns a 1-based SelectIndex
 * extra that onNewIntent handles. At start the activity posts a version check, and a differing
 * server version leads to a dialog that can download the new APK on a worker thread and then open
 * the system installer.
 */
package com.example.vanchun.vanchundealder.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.vanchun.vanchundealder.App;
import com.example.vanchun.vanchundealder.ConEvent.UpDataEntity;
import com.example.vanchun.vanchundealder.ConEvent.UpDataList;
import com.example.vanchun.vanchundealder.NetClient;
import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.fragment.Fragment_Mine;
import com.example.vanchun.vanchundealder.fragment.Fragment_Shop;
import com.example.vanchun.vanchundealder.fragment.Fragment_Sy;
import com.example.vanchun.vanchundealder.fragment.Fragment_shopCar;
import com.example.vanchun.vanchundealder.utils.OkHttpClientUtils;
import com.example.vanchun.vanchundealder.utils.SPUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout idTabSy, idTabShop, idTabShopCar, idTabMine;
    private ImageView img_shouye, img_shop, img_shopcar, img_mine;
    private TextView tv_shouy, tv_shop, tv_shopcar, tv_Mine;
    //四个Fragment
    private Fragment mTab_Sy, mTab_Shop, mTab_shopCar, mTab_Mine;
    @BindView(R.id.id_content)
    FrameLayout idContent;

    /**
     * Last index passed to setSelect; it is only written here.
     */
    private int i;
    /**
     * Static, so it is shared by every instance of this activity. It is true for the two seconds
     * after a first back press, and exitBy2Click uses it to spot a second press in that window.
     */
    private static Boolean isExit = false;
    private UpDataEntity entity;
    private List<UpDataList> entityList;
    private UpDataList upDataList;
    /**
     * Created in downFile, updated directly from the download thread, and cancelled in down().
     */
    private ProgressDialog pBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ButterKnife fills idContent from the layout, so this call must come after
        // setContentView.
        ButterKnife.bind(this);
        /**
         * 初始化控件
         */
        tv_shouy = (TextView) findViewById(R.id.tv_shouye);
        img_shouye = (ImageView) findViewById(R.id.img_shouye);

        tv_shop = (TextView) findViewById(R.id.tv_shop);
        img_shop = (ImageView) findViewById(R.id.img_shop);

        tv_shopcar = (TextView) findViewById(R.id.tv_ShopCar);
        img_shopcar = (ImageView) findViewById(R.id.img_ShopCar);

        tv_Mine = (TextView) findViewById(R.id.tv_Mine);
        img_mine = (ImageView) findViewById(R.id.img_M);

        idTabSy = (LinearLayout) findViewById(R.id.Tab_sy);
        idTabShop = (LinearLayout) findViewById(R.id.Tab_shop);
        idTabShopCar = (LinearLayout) findViewById(R.id.Tab_shopCar);
        idTabMine = (LinearLayout) findViewById(R.id.Tab_Mine);
        initEvent();
        // The first tab is chosen at launch, so Fragment_Sy is created and added at this point.
        setSelect(0);
        checkUpdateApp();//检查版本更新
    }

    private void initEvent() {
        idTabSy.setOnClickListener(this);
        idTabShop.setOnClickListener(this);
        idTabShopCar.setOnClickListener(this);
        idTabMine.setOnClickListener(this);

    }

    /**
     * 设置点击 底部Tab的事件
     *
     * @param i 选中的Tab下标
     */

    public void setSelect(int i) {
        this.i = i;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        /**
         * 先隐藏掉所有的Fragment，以防止有多个Fragment显示
         */
        hideFragment(transaction);
        switch (i) {
            case 0:
                /**
                 * 如果mTab_Sy为空，则创建一个并添加到界面上
                 */
                if (mTab_Sy == null) {
                    mTab_Sy = new Fragment_Sy();
                    transaction.add(R.id.id_content, mTab_Sy);
                } else {
                    /**
                     * 如果mTab_Sy不为空，则直接将它显示出来
                     */
                    transaction.show(mTab_Sy);
                }
                //改变按钮状态
                tv_shouy.setTextColor(getResources().getColor(R.color.color_red));
                img_shouye.setImageDrawable(getResources().getDrawable(R.mipmap.sy_orager_icon));
                break;
            case 1:
                if (mTab_Shop == null) {
                    mTab_Shop = new Fragment_Shop();
                    transaction.add(R.id.id_content, mTab_Shop);
                } else {
                    transaction.show(mTab_Shop);
                }
                //改变按钮状态
                tv_shop.setTextColor(getResources().getColor(R.color.color_red));
                img_shop.setImageDrawable(getResources().getDrawable(R.mipmap.fl_orager_icon));
                break;
            case 2:
                if (mTab_shopCar == null) {
                    mTab_shopCar = new Fragment_shopCar();
                    transaction.add(R.id.id_content, mTab_shopCar);
                } else {
                    transaction.show(mTab_shopCar);
                }
                //改变按钮状态
                tv_shopcar.setTextColor(getResources().getColor(R.color.color_red));
                img_shopcar.setImageDrawable(getResources().getDrawable(R.mipmap.shopcar_orager_icon));

                break;
            case 3:
                if (mTab_Mine == null) {
                    mTab_Mine = new Fragment_Mine();
                    transaction.add(R.id.id_content, mTab_Mine);
                } else {
                    transaction.show(mTab_Mine);
                }
                //改变按钮状态
                tv_Mine.setTextColor(getResources().getColor(R.color.color_red));
                img_mine.setImageDrawable(getResources().getDrawable(R.mipmap.mine_orager_icon));

                break;
            default:
                break;
        }
        // commit() schedules the transaction rather than running it at once; the fragment appears
        // on a later pass of the main thread.
        transaction.commit();
    }


    //----------------------------------------------------------------------------------------------------
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the launch intent, so later getIntent calls, such as the one in
        // onResume, see this newer intent.
        setIntent(intent);
        if (intent != null) {
            // SelectIndex is 1-based and maps 1..4 to tabs 0..3. A missing extra (-1) or any other
            // value changes nothing. Example: LoginActivity sends 4, so resImg runs and then
            // setSelect(3) shows Fragment_Mine.
            int index = intent.getIntExtra("SelectIndex", -1);
            if (index != -1) {
                if (index == 1) {
                    resImg();
                    setSelect(0);
                } else if (index == 2) {
                    resImg();
                    setSelect(1);
                } else if (index == 3) {
                    resImg();
                    setSelect(2);
                } else if (index == 4) {
                    resImg();
                    setSelect(3);
                }
            }
        }

    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (mTab_Sy != null) {
            transaction.hide(mTab_Sy);
        }
        if (mTab_Shop != null) {
            transaction.hide(mTab_Shop);
        }
        if (mTab_shopCar != null) {
            transaction.hide(mTab_shopCar);
        }
        if (mTab_Mine != null) {
            transaction.hide(mTab_Mine);
        }
    }

    /**
     * Sets all four tabs to black text and black icons. setSelect then turns only the chosen tab
     * red, so the two calls are always paired.
     */
    public void resImg() {
        tv_shouy.setTextColor(getResources().getColor(R.color.color_black));
        img_shouye.setImageDrawable(getResources().getDrawable(R.mipmap.sy_black_icon));

        tv_shop.setTextColor(getResources().getColor(R.color.color_black));
        img_shop.setImageDrawable(getResources().getDrawable(R.mipmap.fl_black_icon));

        tv_shopcar.setTextColor(getResources().getColor(R.color.color_black));
        img_shopcar.setImageDrawable(getResources().getDrawable(R.mipmap.shopcar_black_icon));

        tv_Mine.setTextColor(getResources().getColor(R.color.color_black));
        img_mine.setImageDrawable(getResources().getDrawable(R.mipmap.mine_black_icon));
    }

    @Override
    public void onClick(View v) {
        //先重置所有Tab的按钮状态
        resImg();
        switch (v.getId()) {
            case R.id.Tab_sy:
                //设置按钮状态
                setSelect(0);
                break;
            case R.id.Tab_shop:
                setSelect(1);
                break;
            case R.id.Tab_shopCar:
                setSelect(2);
                break;
            case R.id.Tab_Mine:
                Log.e("登录状态---", SPUtils.getInstance(MainActivity.this).getIsLogin()+"");
                // Without a login, the fourth tab is highlighted but no fragment is switched, so
                // the fragment shown before stays visible. The "MainActivity" marker tells
                // LoginActivity to send SelectIndex 4 back after a successful login. With a login,
                // the marker is cleared, so a later login started elsewhere just closes.
                if (!SPUtils.getInstance(this).getIsLogin()) {
                    tv_Mine.setTextColor(getResources().getColor(R.color.color_red));
                    img_mine.setImageDrawable(getResources().getDrawable(R.mipmap.mine_orager_icon));
                    SPUtils.getInstance(MainActivity.this).putMainActivity("MainActivity");
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    SPUtils.getInstance(MainActivity.this).putMainActivity("");
                    setSelect(3);
                }

                break;
        }
    }

    // ---------------------------------------------------------------------------------------------------

    /**
     * 双击返回键退出（重写系统返回事件，监听两次的间隔）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitBy2Click. false is returned for all keys, and
        // super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * 判断2次点击间隔，如果2s内2次点击，则退出。否则给出监听，判断是否再次点击
     */
    private void exitBy2Click() {
        // The first press sets isExit and schedules a Timer to clear it after 2000 ms; the task
        // runs on the Timer's own thread. A second press before then finishes the activity and
        // calls System.exit(0), which ends the whole process. Each first press creates a new
        // Timer.
        if (!isExit) {

            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            //判断2秒内是否再次点击退出
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            finish();
            System.exit(0);
        }
    }

    /*******************
     * 检查升级软件
     *********************************/
    private void checkUpdateApp() {
        // The request is started from a new Thread. Its reply is parsed with Gson into
        // UpDataEntity. On code "200" the data goes into upDataList, and handler1 is signalled to
        // compare versions.
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = "https://www.mall.example/Api/Index/versionCheck";
                    OkHttpClientUtils.Param param_sign = new OkHttpClientUtils.Param("sign", NetClient.MD5);
                    OkHttpClientUtils.postAsyn(url, new OkHttpClientUtils.ResultCallback<String>() {
                                @Override
                                public void onError(Request request, Exception e) {

                                }

                                @Override
                                public void onResponse(String response) {
                                    Log.e("CheckVersion-", response);
                                    entity = new Gson().fromJson(response, UpDataEntity.class);
                                    // Any code other than "200" is read as meaning no update
                                    // exists. A "200" reply still shows nothing unless handler1
                                    // finds that the version differs.
                                    if (entity.getCode().equals("200")) {
                                        upDataList = entity.getData();
                                        handler1.sendEmptyMessage(0);
                                    } else {
                                        Toast.makeText(MainActivity.this, "目前是最新版本!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            , param_sign, new OkHttpClientUtils.Param("osType", "1"), new OkHttpClientUtils.Param("version", App.getVersion()), new OkHttpClientUtils.Param("timeStamp", NetClient.timeStamp));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /*******************
     * 提示升级软件
     *********************************/
    private void showUpdateDialog() {
        //6.0动态获取访问SDK存储权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0系统动态获取存储权限
            // requestPermissions returns at once; the dialog below is built and shown without
            // waiting for the user's answer.
            String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int permsRequestCode = 200;
            requestPermissions(perms, permsRequestCode);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle("更新");
        builder.setMessage("请升级APP至版本" + upDataList.getVersion());
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //判断内存卡是否可以使用
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
                    downFile(upDataList.getDownload_link());//下载新版本

                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }

            }
        }).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*******************
     * 版本不一致时提示升级
     *********************************/
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!upDataList.getVersion().equals(App.getVersion())) {
                showUpdateDialog();
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Logs the Address extra of the current intent. Any exception from this logging, for
        // example when the extra is absent, is caught and ignored.
        try {
            if (getIntent() != null) {
                Log.e("首页打印-------->", getIntent().getStringExtra("Address"));
            }
        } catch (Exception e) {
        }
    }


    //从服务器端下载最新的软件
    void downFile(final String url) {
        // The progress dialog is shown before the worker thread starts. Its maximum and its
        // progress are counted in bytes.
        pBar = new ProgressDialog(MainActivity.this);    //进度条，在下载的时候实时更新进度，提高用户友好度
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgress(0);
        pBar.setCanceledOnTouchOutside(false);
        pBar.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    // The GET runs with DefaultHttpClient on this new thread, so the UI thread is
                    // not blocked while the file downloads.
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // The content length is cast to int and becomes the progress bar's maximum in
                    // bytes; all is the same size in megabytes, used for the label.
                    int length = (int) entity.getContentLength();   //获取文件大小
                    pBar.setMax(length);                            //设置进度条的总长度
                    float all = (length / 1024f) / 1024f;
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // The file is always written to PhoneTribe.apk at the root of external
                        // storage, replacing any earlier download. update() opens the same path.
                        File file = new File(
                                Environment.getExternalStorageDirectory(),
                                "PhoneTribe.apk"); //保存到外部存储目录
                        fileOutputStream = new FileOutputStream(file);

                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int process = 0;    // 当前进度

                        // Reads 1024 bytes at a time, adds each chunk to process, and refreshes
                        // the label. Example: with 5,242,880 bytes in total, after 1,048,576 bytes
                        // the label reads "1.0/5.0M".
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            float now = (process / 1024f) / 1024f;
                            pBar.setProgressNumberFormat(String.format("%.1f/%.1fM", now, all));
                            pBar.setProgress(process);       //这里就是随着循环进行不断更新进度条
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Reached only when writing and closing succeed. On ClientProtocolException or
                    // IOException the stack trace is printed, and down() is not called.
                    down();//下载完成之后，执行下面的安装
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    //下载完成处理
    void down() {
        // Posting to handler1 moves the dialog cancel and the install step onto the UI thread.
        handler1.post(new Runnable() {   //安装
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    //更新，也就是安装APK应用程序
    void update() {
        // ACTION_VIEW with the package-archive MIME type on a file Uri opens the system installer.
        // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "PhoneTribe.apk")),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }


}
