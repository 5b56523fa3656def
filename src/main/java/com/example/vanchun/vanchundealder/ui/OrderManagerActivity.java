/*
 * Hosts five order-list tabs in the order_content container, keeping one fragment per tab.
 * Switching hides every fragment and then shows or adds the chosen one in a single transaction.
 * The tab comes either from a tap on a tab row or from the integer extra SelectIndex, where 1 to 5
 * map to tabs 0 to 4 in the order all, payment, send, receiver, finish. Each tab also has an
 * indicator view, which is made visible only for the selected tab. Leaving by the back image or
 * the back key reopens MainActivity with SelectIndex 4 and finishes this activity.
 */
package com.example.vanchun.vanchundealder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.example.vanchun.vanchundealder.R;
import com.example.vanchun.vanchundealder.fragment.AllOrderActivity;
import com.example.vanchun.vanchundealder.fragment.FinishOrderFragment;
import com.example.vanchun.vanchundealder.fragment.PaymentOrderFragment;
import com.example.vanchun.vanchundealder.fragment.ReceiverOrderFragment;
import com.example.vanchun.vanchundealder.fragment.SendOrderFragment;

public class OrderManagerActivity extends FragmentActivity implements View.OnClickListener {
  private ImageView imgBack;
    /**
     * Index of the tab last passed to setSelect.
     */
    private int i;
    /**
     * One fragment per tab, created on first selection and afterwards only hidden or shown, so
     * each keeps its state while other tabs are visible; null means it has not been added yet.
     */
    private Fragment FMallOrder;
    private Fragment FMPaymentOrder;
    private Fragment FMsendOrder;
    private Fragment FMFinishOrder;
    private Fragment FMReceiverOrder;
    /**
     * Indicator views for the five tabs; setllColor hides all of them, and the selected one is
     * then made visible again.
     */
    private LinearLayout  OrderAll;
    private LinearLayout  OrderPayment;
    private LinearLayout  OrderSend;
    private LinearLayout  OrderReceIver;
    private LinearLayout  OrderFinish;
    /**
     * Clickable tab rows whose ids onClick dispatches on.
     */
    private LinearLayout llOrderAll;
    private LinearLayout llOrderPayment;
    private LinearLayout llOrderSend;
    private LinearLayout llOrderReceiver;
    private FrameLayout framlayout;
    private LinearLayout llOrderFinish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        ButterKnife.bind(this);
        // Views must be bound before onNewIntent below, since selecting a tab toggles the
        // indicator views.
        init();
        // After a recreate the restored tabs are taken back, so none is added a second time.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AllOrderActivity) FMallOrder = f;
            else if (f instanceof PaymentOrderFragment) FMPaymentOrder = f;
            else if (f instanceof SendOrderFragment) FMsendOrder = f;
            else if (f instanceof ReceiverOrderFragment) FMReceiverOrder = f;
            else if (f instanceof FinishOrderFragment) FMFinishOrder = f;
        }
        // Runs the launch intent through the same path as intents delivered later. It comes after
        // the fragment fields are recovered, so a restored tab is shown rather than added again.
        // Without SelectIndex no tab is selected, and on a fresh start the container stays empty.
        onNewIntent(getIntent());
        initListenter();
    }
    private void init(){
        imgBack= (ImageView) findViewById(R.id.img_Back);
        llOrderAll= (LinearLayout) findViewById(R.id.ll_order_all);
        OrderAll= (LinearLayout) findViewById(R.id.order_all);
        llOrderPayment= (LinearLayout) findViewById(R.id.ll_order_payment);
        OrderPayment= (LinearLayout) findViewById(R.id.order_payment);
        llOrderSend= (LinearLayout) findViewById(R.id.ll_order_send);
        OrderSend= (LinearLayout) findViewById(R.id.order_send);
        llOrderReceiver= (LinearLayout) findViewById(R.id.ll_order_receiver);
        OrderReceIver= (LinearLayout) findViewById(R.id.order_recriver);
        llOrderFinish= (LinearLayout) findViewById(R.id.ll_order_finish);
        OrderFinish= (LinearLayout) findViewById(R.id.order_finish);
        framlayout= (FrameLayout) findViewById(R.id.order_content);
    }
    private void initListenter(){
        llOrderAll.setOnClickListener(this);
        llOrderFinish.setOnClickListener(this);
        llOrderReceiver.setOnClickListener(this);
        llOrderSend.setOnClickListener(this);
        llOrderPayment.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // -1 marks an absent extra, and values outside 1 to 5 also change nothing. Example:
            // SelectIndex 3 clears the indicators and calls setSelect(2), which shows
            // SendOrderFragment.
            int index = intent.getIntExtra("SelectIndex", -1);
            if (index != -1) {
                if (index == 1) {
                    setllColor();
                    setSelect(0);
                } else if (index == 2) {
                    setllColor();
                    setSelect(1);
                } else if (index == 3) {
                    setllColor();
                    setSelect(2);
                } else if (index == 4) {
                    setllColor();
                    setSelect(3);
                } else if (index == 5) {
                    setllColor();
                    setSelect(4);
                }
            }
        }
    }
    /**
     * Handles indices 0 to 4; any other value still stores the index and hides every tab, leaving
     * the container blank.
     */
    public void setSelect(int select) {
        i = select;
        FragmentManager fm = getSupportFragmentManager();
        // 开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // 隐藏所有Fragment
        hideFragment(transaction);
        // Every tab was hidden above, so after this case only the selected fragment is visible.
        switch (i) {
            case 0:
                // The first selection adds the fragment to order_content; later selections only
                // show it, so it is never added twice.
                if (FMallOrder == null) {
                    FMallOrder = new AllOrderActivity();
                    transaction.add(R.id.order_content, FMallOrder);
                } else {
                    transaction.show(FMallOrder);
                }
                OrderAll.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (FMPaymentOrder == null) {
                    FMPaymentOrder = new PaymentOrderFragment();
                    transaction.add(R.id.order_content, FMPaymentOrder);
                } else {
                    transaction.show(FMPaymentOrder);
                }
                OrderPayment.setVisibility(View.VISIBLE);
                break;

            case 2:
                if (FMsendOrder == null) {
                    FMsendOrder = new SendOrderFragment();
                    transaction.add(R.id.order_content, FMsendOrder);
                } else {
                    transaction.show(FMsendOrder);
                }
                OrderSend.setVisibility(View.VISIBLE);
                break;
            case 3:
                if (FMReceiverOrder == null) {
                    FMReceiverOrder = new ReceiverOrderFragment();
                    transaction.add(R.id.order_content, FMReceiverOrder);
                } else {
                    transaction.show(FMReceiverOrder);
                }
                OrderReceIver.setVisibility(View.VISIBLE);
                break;
            case 4:
                if (FMFinishOrder == null) {
                    FMFinishOrder = new FinishOrderFragment();
                    transaction.add(R.id.order_content, FMFinishOrder);
                } else {
                    transaction.show(FMFinishOrder);
                }
                OrderFinish.setVisibility(View.VISIBLE);
                break;
        }
        // commit is asynchronous: the change applies on a later main-thread pass, and the call
        // throws if made after the activity has saved its state.
        transaction.commit();
    }
    /**
     * Hides every indicator; callers then make the selected one visible, either directly or
     * through setSelect.
     */
    public void setllColor(){
        OrderAll.setVisibility(View.GONE);
        OrderFinish.setVisibility(View.GONE);
        OrderReceIver.setVisibility(View.GONE);
        OrderSend.setVisibility(View.GONE);
        OrderPayment.setVisibility(View.GONE);
    }
    /**
     * Records a hide for each tab fragment that exists and skips the ones not yet created; it only
     * fills the passed transaction, which the caller must commit.
     */
    public void hideFragment(FragmentTransaction transaction) {
        if (FMallOrder != null) {
            transaction.hide(FMallOrder);
        }
        if (FMPaymentOrder != null) {
            transaction.hide(FMPaymentOrder);
        }
        if (FMsendOrder != null) {
            transaction.hide(FMsendOrder);
        }
        if (FMReceiverOrder != null) {
            transaction.hide(FMReceiverOrder);
        }
        if (FMFinishOrder != null) {
            transaction.hide(FMFinishOrder);
        }
    }
    /**
     * Tab taps take the same route as SelectIndex but with the zero-based index; for example,
     * ll_order_send gives setSelect(2).
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_Back:
                // Returns to MainActivity with SelectIndex 4 and finishes, so this screen is not
                // left on the back stack.
                Intent  intent=new Intent(this,MainActivity.class);
                intent.putExtra("SelectIndex",4);
                startActivity(intent);
                this.finish();
                break;
            case R.id.ll_order_all:
                setllColor();
                OrderAll.setVisibility(View.VISIBLE);
                setSelect(0);
                break;
            case R.id.ll_order_payment:
                setllColor();
                OrderPayment.setVisibility(View.VISIBLE);
                setSelect(1);
                break;
            case R.id.ll_order_send:
                setllColor();
                OrderSend.setVisibility(View.VISIBLE);
                setSelect(2);
                break;
            case R.id.ll_order_receiver:
                setllColor();
                OrderReceIver.setVisibility(View.VISIBLE);
                setSelect(3);
                break;
            case R.id.ll_order_finish:
                setllColor();
                OrderFinish.setVisibility(View.VISIBLE);
                setSelect(4);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default; the intent below then brings up
        // MainActivity with SelectIndex 4, just as the back image does.
        super.onBackPressed();
        Intent  intent=new Intent(this,MainActivity.class);
        intent.putExtra("SelectIndex",4);
        startActivity(intent);
        this.finish();
    }
}
