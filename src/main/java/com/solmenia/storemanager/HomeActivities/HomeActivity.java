/*
 * Runs a four-tab bottom bar (orders, items, profile, wallet) that switches fragments inside one
 * container. Each tab method swaps that tab's selected and unselected icons, recolours the labels,
 * and hands its fragment, its own tag and the other three tags to replaceFragment. replaceFragment
 * adds a fragment on its first visit and afterwards only shows it again, hiding the others, so
 * every tab keeps its fragment alive between switches. onCreate needs the views bound and the
 * preferences loaded before it wires clicks, opens the orders tab and hides the wallet tab when
 * the stored wallet_store flag is not "1". Back leaves for the home screen instead of closing the
 * activity.
 */
package com.solmenia.storemanager.HomeActivities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solmenia.storemanager.Fragments.HomePageFragments.ItemsFragment;
import com.solmenia.storemanager.Fragments.HomePageFragments.OrdersFragment;
import com.solmenia.storemanager.Fragments.HomePageFragments.ProfileFragment;
import com.solmenia.storemanager.Fragments.HomePageFragments.WalletFragment;
import com.solmenia.storemanager.LoginSignUpActivities.UtilityClasses.ApiConstant;
import com.solmenia.storemanager.R;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * View fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.orderSelectedImageView)
    ImageView orderSelectedImageView;
    @BindView(R.id.orderUnselectedImageView)
    ImageView orderUnselectedImageView;
    @BindView(R.id.ordersRelativeLayout)
    RelativeLayout ordersRelativeLayout;
    @BindView(R.id.itemsSelectedImageView)
    ImageView itemsSelectedImageView;
    @BindView(R.id.itemsUnselectedImageView)
    ImageView itemsUnselectedImageView;
    @BindView(R.id.itemsRelativeLayout)
    RelativeLayout itemsRelativeLayout;
    @BindView(R.id.profileSelectedImageView)
    ImageView profileSelectedImageView;
    @BindView(R.id.profileUnselectedImageView)
    ImageView profileUnselectedImageView;
    @BindView(R.id.profileRelativeLayout)
    RelativeLayout profileRelativeLayout;
    @BindView(R.id.bottomNavigationLinear)
    LinearLayout bottomNavigationLinear;
    /**
     * The four tab fragments, resolved in onCreate and passed to replaceFragment by the tab
     * methods.
     */
    OrdersFragment orderFragment;
    ItemsFragment itemsFragment;
    ProfileFragment profileFragment;
    WalletFragment walletFragment;
    @BindView(R.id.ordersRelative)
    RelativeLayout ordersRelative;
    @BindView(R.id.ordersTextView)
    TextView ordersTextView;
    @BindView(R.id.itemsRelative)
    RelativeLayout itemsRelative;
    @BindView(R.id.itemsTextView)
    TextView itemsTextView;

    @BindView(R.id.profileRelative)
    RelativeLayout profileRelative;
    @BindView(R.id.profileTextView)
    TextView profileTextView;
    /**
     * Assigned in setViews; onCreate reads the wallet flag from it, so setViews must run before
     * that check.
     */
    SharedPreferences sharedPreferences;
    /**
     * Read once from the "login" key and false when that key is absent.
     */
    boolean login;
    @BindView(R.id.walletSelectedImageView)
    ImageView walletSelectedImageView;
    @BindView(R.id.walletUnselectedImageView)
    ImageView walletUnselectedImageView;
    @BindView(R.id.walletRelativeLayout)
    RelativeLayout walletRelativeLayout;
    @BindView(R.id.walletRelative)
    RelativeLayout walletRelative;
    @BindView(R.id.walletTextView)
    TextView walletTextView;

    String homeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before listeners() and orderFragment(), which both use the bound views.
        ButterKnife.bind(this);
        setViews();

        // After a recreation (e.g. a rotation) the FragmentManager has restored the tabs' fragments
        // under their tags; those are the ones shown, so they are kept rather than built anew.
        FragmentManager fragmentManager = getSupportFragmentManager();
        orderFragment = fragmentManager.findFragmentByTag("order") != null ? (OrdersFragment) fragmentManager.findFragmentByTag("order") : new OrdersFragment();
        itemsFragment = fragmentManager.findFragmentByTag("items") != null ? (ItemsFragment) fragmentManager.findFragmentByTag("items") : new ItemsFragment();
        profileFragment = fragmentManager.findFragmentByTag("profile") != null ? (ProfileFragment) fragmentManager.findFragmentByTag("profile") : new ProfileFragment();
        walletFragment = fragmentManager.findFragmentByTag("wallet") != null ? (WalletFragment) fragmentManager.findFragmentByTag("wallet") : new WalletFragment();

        listeners();
        // Every creation opens the orders tab, a recreation included. Trace: after a rotation on
        // the items tab, "order" is found by tag, so it is shown and "items" is hidden.
        orderFragment();

        // The default "" means a missing key also hides the wallet tab. The bar's weight sum is
        // lowered to 3 for the three tabs left visible.
        if(!sharedPreferences.getString("wallet_store", "").equalsIgnoreCase("1")){
            bottomNavigationLinear.setWeightSum(3);
            walletRelativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * All four tab areas go to onClick. A hidden wallet area takes no clicks, because GONE views
     * receive no touch events.
     */
    private void listeners() {
        ordersRelativeLayout.setOnClickListener(this);
        itemsRelativeLayout.setOnClickListener(this);
        profileRelativeLayout.setOnClickListener(this);
        walletRelativeLayout.setOnClickListener(this);
    }

    private void setViews() {
        // MODE_PRIVATE limits the preferences file to this app.
        sharedPreferences = getSharedPreferences(ApiConstant.MY_PREFERENCES, MODE_PRIVATE);
        login = sharedPreferences.getBoolean("login", false);

    }

    /**
     * Marks profile as the selected tab and every other tab as unselected, then shows the profile
     * fragment. The other three tab methods follow the same pattern for their own tab.
     */
    private void profileFragment() {
        profileUnselectedImageView.setVisibility(View.GONE);
        profileSelectedImageView.setVisibility(View.VISIBLE);
        itemsUnselectedImageView.setVisibility(View.VISIBLE);
        itemsSelectedImageView.setVisibility(View.GONE);
        orderSelectedImageView.setVisibility(View.GONE);
        orderUnselectedImageView.setVisibility(View.VISIBLE);
        walletUnselectedImageView.setVisibility(View.VISIBLE);
        walletSelectedImageView.setVisibility(View.GONE);

        // Context.getColor(int) only exists from API 23. On older devices the labels keep their
        // colours and only the icons switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            profileTextView.setTextColor(getColor(R.color.appColor));
            ordersTextView.setTextColor(getColor(R.color.black));
            itemsTextView.setTextColor(getColor(R.color.black));
            walletTextView.setTextColor(getColor(R.color.black));
        }

        // First tag is the one to show; the other three are hidden if they have been added.
        replaceFragment(R.id.container, profileFragment, this, "profile", "order", "items", "wallet");
    }

    private void orderFragment() {
        profileUnselectedImageView.setVisibility(View.VISIBLE);
        profileSelectedImageView.setVisibility(View.GONE);
        itemsUnselectedImageView.setVisibility(View.VISIBLE);
        itemsSelectedImageView.setVisibility(View.GONE);
        orderSelectedImageView.setVisibility(View.VISIBLE);
        orderUnselectedImageView.setVisibility(View.GONE);
        walletUnselectedImageView.setVisibility(View.VISIBLE);
        walletSelectedImageView.setVisibility(View.GONE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            profileTextView.setTextColor(getColor(R.color.black));
            ordersTextView.setTextColor(getColor(R.color.appColor));
            itemsTextView.setTextColor(getColor(R.color.black));
            walletTextView.setTextColor(getColor(R.color.black));
        }
        // Also called from onCreate, so this is the tab visible at startup.
        replaceFragment(R.id.container, orderFragment, this, "order","profile", "items", "wallet");
    }

    private void itemsFragment() {
        profileUnselectedImageView.setVisibility(View.VISIBLE);
        profileSelectedImageView.setVisibility(View.GONE);
        itemsUnselectedImageView.setVisibility(View.GONE);
        itemsSelectedImageView.setVisibility(View.VISIBLE);
        orderSelectedImageView.setVisibility(View.GONE);
        orderUnselectedImageView.setVisibility(View.VISIBLE);
        walletUnselectedImageView.setVisibility(View.VISIBLE);
        walletSelectedImageView.setVisibility(View.GONE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            profileTextView.setTextColor(getColor(R.color.black));
            ordersTextView.setTextColor(getColor(R.color.black));
            itemsTextView.setTextColor(getColor(R.color.appColor));
            walletTextView.setTextColor(getColor(R.color.black));
        }
        // Items becomes the shown tag; orders, profile and wallet are hidden when present.
        replaceFragment(R.id.container, itemsFragment, this, "items", "order","profile", "wallet");
    }

    private void walletFragment() {
        walletUnselectedImageView.setVisibility(View.GONE);
        walletSelectedImageView.setVisibility(View.VISIBLE);
        profileUnselectedImageView.setVisibility(View.VISIBLE);
        profileSelectedImageView.setVisibility(View.GONE);
        itemsUnselectedImageView.setVisibility(View.VISIBLE);
        itemsSelectedImageView.setVisibility(View.GONE);
        orderSelectedImageView.setVisibility(View.GONE);
        orderUnselectedImageView.setVisibility(View.VISIBLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            profileTextView.setTextColor(getColor(R.color.black));
            ordersTextView.setTextColor(getColor(R.color.black));
            itemsTextView.setTextColor(getColor(R.color.black));
            walletTextView.setTextColor(getColor(R.color.appColor));
        }
        // The wallet tab is reachable only when onCreate left its area visible.
        replaceFragment(R.id.container, walletFragment, this, "wallet", "profile", "items", "order");
    }

    /**
     * Adds or shows the fragment under tag and hides the three other tags in one transaction.
     * Trace: at startup "order" is missing, so it is added. A tap on items adds "items" and hides
     * "order". A tap back on orders finds "order", shows it and hides "items". "profile" and
     * "wallet" are skipped while they have never been added.
     */
    private void replaceFragment(int frameLayoutId, Fragment fragment, HomeActivity context, String tag,
                                 String ifHide1, String ifHide2, String ifHide3) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Branches on whether a fragment under this tag is already attached to the manager.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            Log.e("fragmentTag", "Tag");
            Log.e("fragmentTag", "notExist");
            transaction.add(frameLayoutId, fragment, tag);
            // onBackPressed below does not call super, so the back button never pops these
            // entries.
            transaction.addToBackStack(tag);
            // Tags of tabs never opened have no fragment, so their hide is skipped.
            if (fragmentManager.findFragmentByTag(ifHide1) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide1));
            if (fragmentManager.findFragmentByTag(ifHide2) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide2));

            if (fragmentManager.findFragmentByTag(ifHide3) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide3));
            // Runs transactions committed earlier right away. This transaction is only queued by
            // commit() and runs later on the main thread.
            getSupportFragmentManager().executePendingTransactions();
            transaction.commit();

        } else {
            Log.e("fragmentTag", "Tag");
            Log.e("fragmentTag", "exist");


            // Looks the fragment up by tag, which after a recreation is the restored instance
            // onCreate also stored in the field.
            transaction.show(fragmentManager.findFragmentByTag(tag));
            if (fragmentManager.findFragmentByTag(ifHide1) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide1));
            if (fragmentManager.findFragmentByTag(ifHide2) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide2));
            if (fragmentManager.findFragmentByTag(ifHide3) != null)
                transaction.hide(fragmentManager.findFragmentByTag(ifHide3));

            getSupportFragmentManager().executePendingTransactions();
            transaction.commit();
            // Show and hide do not move a fragment through onResume, so this direct call is the
            // resume the reselected tab gets.
            fragment.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped tab area; any other view id does nothing.
        switch (v.getId()) {
            case R.id.ordersRelativeLayout:
                orderFragment();
                break;
            case R.id.itemsRelativeLayout:
                itemsFragment();
                break;
            case R.id.profileRelativeLayout:
                profileFragment();
                break;
            case R.id.walletRelativeLayout:
                walletFragment();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the launcher's home screen instead of finishing, so this activity stays in its
        // task in the background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK lets the home screen open in its own task rather than on top of
        // this one.
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
