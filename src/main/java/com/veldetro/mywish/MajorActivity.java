/*
 * Hosts the main screen: a three-page ViewPager switched from a bottom bar and from a side drawer
 * menu, plus a link to MusicListActivity. onCreate finds and wires the views through bindID, asks
 * for storage permission, then builds the fragment list and the adapter. bindID has to run first
 * because the page listener and the click handler use the views it stores. A click moves the pager
 * with setCurrentItem, and the page listener then recolors the bottom bar and sets the title.
 * Permission results reach the EasyPermissions callbacks through onRequestPermissionsResult, and
 * the back or home key asks before closing.
 */
package com.veldetro.mywish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.veldetro.mywish.adapter.AllWishPagerAdapter;
import com.veldetro.mywish.fragment.AllWishFragment;
import com.veldetro.mywish.fragment.MyWishFragment;
import com.veldetro.mywish.fragment.WishFragment;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MajorActivity extends AppCompatActivity implements View.OnClickListener,EasyPermissions.PermissionCallbacks {

    public DrawerLayout drawerLayout;
    private LinearLayout slideLayout;
    private LinearLayout liWish;
    private LinearLayout liMywish;
    private ImageView ivMenu;
    private ViewPager viewPager;
    /**
     * The list order is the page order: 0 all wishes, 1 my wishes, 2 make a wish. onPageSelected
     * and onClick depend on these indexes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView tvWish;
    private TextView tvMywish;
    private TextView tvTitle;
    private ActionBarDrawerToggle drawerbar;
    private ImageView ivMy;
    private ImageView ivWish;
    private TextView tvMywish1;
    private TextView tvHavewish;
    private TextView tvAllwish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major);
        // Must come before the pager setup, because the listener below dereferences tvMywish,
        // tvWish, ivMy, ivWish and tvTitle.
        bindID();

        // Runs on every creation; a request is made only while the permission is missing.
        checkPermission();

        //添加Fragment
        MyWishFragment myWishFragment = new MyWishFragment();
        WishFragment wishFragment = new WishFragment();
        AllWishFragment allWishFragment = new AllWishFragment();

        // Adding in this order puts AllWishFragment at index 0, MyWishFragment at 1 and
        // WishFragment at 2.
        fragmentList.add(allWishFragment);
        fragmentList.add(myWishFragment);
        fragmentList.add(wishFragment);

        //初始化布局
        AllWishPagerAdapter pagerAdapter = new AllWishPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(pagerAdapter);
        //设置选项卡布局监听页面事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every case sets both tabs, so at most one is highlighted. Page 0 has no bottom
                // tab of its own, so both tabs are dimmed there. For example, selecting page 1
                // turns tvMywish white, dims tvWish and swaps in the icon_my_cl image.
                switch (position){
                    case 0 :
                        tvMywish.setTextColor(getResources().getColor(R.color.white_60P));
                        tvWish.setTextColor(getResources().getColor(R.color.white_60P));
                        ivMy.setImageResource(R.mipmap.icon_my);
                        ivWish.setImageResource(R.mipmap.icon_wish);
                        tvTitle.setText("许愿池");

                        break;
                    case 1:
                        tvMywish.setTextColor(getResources().getColor(R.color.white));
                        tvWish.setTextColor(getResources().getColor(R.color.white_60P));
                        tvTitle.setText("我的愿望");
                        ivMy.setImageResource(R.mipmap.icon_my_cl);
                        ivWish.setImageResource(R.mipmap.icon_wish);
                        break;

                    case 2:
                        tvWish.setTextColor(getResources().getColor(R.color.white));
                        tvMywish.setTextColor(getResources().getColor(R.color.white_60P));
                        tvTitle.setText("许愿");
                        ivMy.setImageResource(R.mipmap.icon_my);
                        ivWish.setImageResource(R.mipmap.icon_wish_cl);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    //绑定事件
    private void bindID() {
        //菜单页面的绑定
        drawerLayout = findViewById(R.id.main_slide);
        drawerLayout.setScrimColor(Color.TRANSPARENT);//从左侧划入时，不显示黑色阴影
        slideLayout = findViewById(R.id.drawer_1);
        //创建一个监听
         drawerbar =
                new ActionBarDrawerToggle(this,drawerLayout,1,2){
                @Override
                public void onDrawerOpened(View drawerView){
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            };
        // Registering the toggle feeds it open, close and slide events; its overrides only forward
        // them to the base class.
        drawerLayout.addDrawerListener(drawerbar);

        //选项卡页面的绑定
        viewPager = findViewById(R.id.viewpager);
        tvWish = findViewById(R.id.tv_wish);
        tvMywish = findViewById(R.id.tv_mywish);
        liMywish = findViewById(R.id.li_mywish);
        liWish = findViewById(R.id.li_wish);
        tvTitle = findViewById(R.id.tv_title);
        ivMy = findViewById(R.id.iv_my);
        ivWish = findViewById(R.id.iv_wish);


        //设置监听
        liWish.setOnClickListener(this);
        liMywish.setOnClickListener(this);
        // The menu icon opens or closes the drawer; see the iv_menu case in onClick.
        ivMenu = findViewById(R.id.iv_menu);
        ivMenu.setOnClickListener(this);
        tvMywish1 = findViewById(R.id.tv_mywish1);
        tvHavewish = findViewById(R.id.tv_havewish);
        tvAllwish = findViewById(R.id.tv_allwish);
        tvMywish1.setOnClickListener(this);
        tvAllwish.setOnClickListener(this);
        tvHavewish.setOnClickListener(this);
        tvMusic = findViewById(R.id.tv_music);
        tvMusic.setOnClickListener(this);


    }

    /**
     * Set in bindID and matched by id in onClick.
     */
    private TextView tvMusic;
    @Override
    public void onClick(View view) {
        // Bottom-bar items only change the page. Drawer items change the page and then close the
        // drawer. tv_music starts another screen.
        switch (view.getId()){
            case R.id.iv_menu :
                // Acts as a toggle, so one icon both opens and closes the drawer.
                if (drawerLayout.isDrawerOpen(slideLayout)){
                    drawerLayout.closeDrawer(slideLayout);
                }else {
                    drawerLayout.openDrawer(slideLayout);
                }
                break;
            case R.id.li_mywish :
                // setCurrentItem triggers onPageSelected, which sets the title and tab colors, so
                // no click case sets them itself.
                viewPager.setCurrentItem(1);

                break;
            case R.id.li_wish :
                viewPager.setCurrentItem(2);

                break;

            case R.id.tv_allwish :
                viewPager.setCurrentItem(0);
                // The drawer is closed after the page switch, so the chosen page is visible once
                // it slides away.
                drawerLayout.closeDrawer(slideLayout);
                break;
            case R.id.tv_mywish1 :
                viewPager.setCurrentItem(1);
                drawerLayout.closeDrawer(slideLayout);
                break;

            case R.id.tv_havewish :
                viewPager.setCurrentItem(2);
                drawerLayout.closeDrawer(slideLayout);
                break;

            case R.id.tv_music :
                // MajorActivity stays below the music list, so back from there returns here.
                startActivity(new Intent(this,MusicListActivity.class));
                break;

                default: break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys open the same confirmation dialog instead of leaving at once.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("确定退出应用吗？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The splash screen already finished itself, so closing this activity leaves
                    // neither screen on the back stack.
                    finish();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancel only closes the dialog; the activity keeps running.
                    dialogInterface.dismiss();
                }
            });

            builder.show();
            // The key is consumed so the activity waits for the user's choice
            return true;
        }
        // Any other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request code of the storage permission request, which EasyPermissions passes back to the
     * callbacks.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Nothing has to happen on a grant, because features simply go ahead once storage access is
     * held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Builds the EasyPermissions dialog that sends the user to the app's system settings. It is
     * the only route back once the permission has been denied for good.
     */
    private void showAppSettingsDialog() {
        new AppSettingsDialog.Builder(this)
                .setTitle("该功能需要访问内存权限")
                .setRationale("该功能需要访问内存权限，请在设置里面开启")
                .build().show();
    }
    /**
     * The check uses the LitePal application context. The request shows the rationale text and
     * returns request code WRITE_EXTERNAL_STORAGE, which is 2, to the callbacks.
     */
    private void checkPermission() {
        String[] perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if(!EasyPermissions.hasPermissions(LitePalApplication.getContext(), perms)){
            EasyPermissions.requestPermissions(this, "为了正常使用，请允许访问内存权限！", WRITE_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Log.i("1234", "onPermissionsDenied " );
        // After a plain denial nothing is shown; the next start asks again. If the permission was
        // denied for good, the settings dialog appears when the first denied entry is storage, the
        // only permission requested here.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //用户选择拒绝并且勾选不再提示
            if(perms.get(0).equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                showAppSettingsDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the framework result to EasyPermissions is what calls onPermissionsGranted or
        // onPermissionsDenied on this activity; without this line neither callback would run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
