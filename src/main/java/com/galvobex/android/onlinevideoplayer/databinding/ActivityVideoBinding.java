/*
 * Binds the activity_video layout to a VideoActivity.Presenter. It picks the root, a clickable
 * view and the JZVideoPlayerStandard player out of the inflated tree, and sends clicks on that
 * view to the presenter's onClick. Pending work is kept in the mDirtyFlags bitmask under the
 * object's lock: setters and invalidateAll set bits and request a rebind, and executeBindings
 * later takes the bits, clears them and applies them to the views. The static inflate and bind
 * methods are the entry points, and bind accepts only a root whose tag matches this layout.
 */
package com.galvobex.android.onlinevideoplayer.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import cn.jzvd.JZVideoPlayerStandard;

import com.galvobex.android.onlinevideoplayer.R;
import com.galvobex.android.onlinevideoplayer.VideoActivity;

public class ActivityVideoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the player's view id to its slot in the array built by mapBindings, so the player lands
     * at index 2 while the root and the plain view take slots 0 and 1.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static
    {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.videoplayer, 2);
    }

    // views
    public final JZVideoPlayerStandard videoplayer;
    private final android.support.constraint.ConstraintLayout mboundView0;
    private final android.view.View mboundView1;
    // variables
    private VideoActivity.Presenter mPresenter;
    // listeners
    private final View.OnClickListener mCallback2;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings reports true before the first
     * executeBindings. Bit 0x1 marks a presenter change and bit 0x2 a full invalidation.
     */
    private long mDirtyFlags = -1L;

    public ActivityVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 3 is the number of view slots that mapBindings fills from the tree under root.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the lookup tag once the view has been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.videoplayer = (cn.jzvd.JZVideoPlayerStandard) bindings[2];
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so after this call only the full-invalidation bit is
            // pending.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            switch(variableId) {
                default:
                    variableSet = false;
                    break;
                case 1:
                    setPresenter((com.galvobex.android.onlinevideoplayer.VideoActivity.Presenter) variable);
                    break;
            }
        return variableSet;
    }

    public void setPresenter(VideoActivity.Presenter Presenter) {
        // No view changes here: clicks read mPresenter at the moment they fire, so a new presenter
        // takes effect on the next click even before the rebind runs.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public VideoActivity.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one synchronized block means a bit set by another
        // thread after this point is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.galvobex.android.onlinevideoplayer.VideoActivity.Presenter presenter = mPresenter;
        // The click listener is attached only on a full invalidation (0x2), which the constructor
        // triggers. A presenter change (0x1) alone needs no view update.
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // presenter
        com.galvobex.android.onlinevideoplayer.VideoActivity.Presenter presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // With no presenter set, the click is ignored.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onClick();
        }
    }
    // Instance Binding Implementations
    public static ActivityVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityVideoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityVideoBinding>inflate(inflater, com.galvobex.android.R.layout.activity_video, root, attachToRoot, bindingComponent);
    }
    public static ActivityVideoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityVideoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.galvobex.android.R.layout.activity_video, null, false), bindingComponent);
    }
    public static ActivityVideoBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityVideoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with a RuntimeException, so a
        // root from another layout is never cast into these fields.
        if (!"layout/activity_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityVideoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
