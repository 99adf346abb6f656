/*
 * Hosts three label-style pages in R.id.frame and switches between them from a RadioGroup. It uses
 * the child fragment manager. The root view is inflated once; on later onCreateView calls it is
 * detached from its old parent and returned again. Pages are created on their first selection.
 * After that they are hidden and shown instead of replaced, so their views are kept.
 */
package com.renrotro.printphone.MVP.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.renrotro.printphone.R;
import com.renrotro.printphone.base.BaseFragment;
import com.renrotro.printphone.base.BasePresenter;

public class PrintStyleFragment extends BaseFragment {
    private RadioGroup radioGroup;
    private View rootView;
    FragmentManager fManager;
    FragmentTransaction transaction;
    private CurrencyStyleFragment currencyStyleFragment;
    private WeighStyleFragment weighStyleFragment;
    private ClothingStyleFragment clothingStyleFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused, so the default page and the radio listener are set up only on the
        // first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_print_style, container, false);
            radioGroup = rootView.findViewById(R.id.radioGroup);
            // This fragment's own fragment manager, so the style pages live and go with this
            // fragment and its R.id.frame.
            fManager = getChildFragmentManager();
            // The currency page is added once, on first inflation, as the default page. It
            // replaces any pages restored into the frame.
            setDefultFregment();
            loadFragment();
        }
        return rootView;
    }

    public void setDefultFregment() {
        currencyStyleFragment = new CurrencyStyleFragment();
        // This local transaction is separate from the field that the radio listener uses.
        FragmentTransaction transaction = fManager.beginTransaction();
        transaction.replace(R.id.frame, currencyStyleFragment);
        transaction.commit();
    }


    private void loadFragment() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each change hides every page created so far, then adds or shows the chosen one
                // in the same commit. An id outside the three cases leaves the transaction
                // uncommitted, so nothing changes.
                transaction = fManager.beginTransaction();
                hideFragments(transaction);
                switch (checkedId) {
                    case R.id.rb_cloth:
                        if (clothingStyleFragment == null) {
                            clothingStyleFragment = new ClothingStyleFragment();
                            transaction.add(R.id.frame, clothingStyleFragment);
                        } else {
                            transaction.show(clothingStyleFragment);
                        }
                        transaction.commit();
                        break;
                    case R.id.rb_currency:
                        // setDefultFregment has usually already created this page, so this branch
                        // normally just shows it again.
                        if (currencyStyleFragment == null) {
                            currencyStyleFragment = new CurrencyStyleFragment();
                            transaction.add(R.id.frame, currencyStyleFragment);
                        } else {
                            transaction.show(currencyStyleFragment);
                        }
                        transaction.commit();
                        break;
                    case R.id.rb_weigh:
                        if (weighStyleFragment == null) {
                            weighStyleFragment = new WeighStyleFragment();
                            transaction.add(R.id.frame, weighStyleFragment);
                        } else {
                            transaction.show(weighStyleFragment);
                        }
                        transaction.commit();
                        break;
                }
            }
        });
    }

    /**
     * Pages still null have not been created yet and are skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (weighStyleFragment != null) {
            transaction.hide(weighStyleFragment);
        }
        if (clothingStyleFragment != null) {
            transaction.hide(clothingStyleFragment);
        }
        if (currencyStyleFragment != null) {
            transaction.hide(currencyStyleFragment);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // This page uses no presenter.
        return null;
    }
}
