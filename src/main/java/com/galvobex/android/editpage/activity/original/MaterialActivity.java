/*
 * Hosts the material browsing screen. It chooses the template flow only when the outRouter extra
 * equals goods/autoMap, and places a single MaterialMainFragment carrying that flag into the
 * container. Results from activities it starts are forwarded to that fragment, which may pass them
 * back as this activity's own result and close it.
 */
package com.galvobex.android.editpage.activity.original;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galvobex.android.editpage.R;
import com.galvobex.android.editpage.activity.original.fragment.MaterialMainFragment;
import com.galvobex.android.tudelib.app.BaseActivity;

/**
 * 素材展示
 */
@Route(path = "/material/main")
public class MaterialActivity extends BaseActivity {


    MaterialMainFragment materialMainFragment;

    private boolean isTemplate = false;
    /**
     * Opens this screen for a result with no outRouter extra, so the template flag stays false and
     * a picked image comes back to the caller.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MaterialActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_activity_material);


        //来源于goods/autoMap时走模板流程
        isTemplate = "goods/autoMap".equals(getIntent().getStringExtra("outRouter"));

        setBackEnable();
        setTittleName(getString(R.string.cmall_choose_original));
        //添加素材fragment
        materialMainFragment = (MaterialMainFragment) getSupportFragmentManager().findFragmentById(R.id.linear);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when none is found, which avoids two stacked copies.
        if (materialMainFragment == null) {
        materialMainFragment = new MaterialMainFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTemplate", isTemplate);
        materialMainFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.linear, materialMainFragment, null)
            .commit();
        }
    }

    /**
     * Forwarding is needed because MaterialMainFragment handles the search request code and
     * finishes this activity with the returned data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //也需要转发到fragment
        materialMainFragment.onActivityResult(requestCode, resultCode, data);
    }
}
