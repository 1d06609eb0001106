/*
 * Turns the fragment lifecycle into a fixed sequence of hooks. On creation it runs init. When the
 * view is made it runs inflateView and ButterKnife binding, then bindView. Once the activity
 * exists it runs load if mBean is still null, or bindData if a bean is already held. The host
 * activity is kept as mListener of type A from attach until detach.
 */
package cn.quavavio.quavavio.support.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseNormalFragment<B, A> extends Fragment {
    protected B mBean;
    protected A mListener;

    public abstract void init(@Nullable Bundle savedInstanceState);

    @Deprecated
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of generic erasure this cast is unchecked, so a host that does not implement A
        // fails only where mListener is later used as A.
        mListener = (A) activity;
    }

    public abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Nullable
    @Deprecated
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        // Binding right after inflation fills the annotated view fields before bindView runs.
        ButterKnife.bind(this, view);
        return view;
    }

    public abstract void bindView(View view, @Nullable Bundle savedInstanceState);

    @Deprecated
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindView(view, savedInstanceState);
    }

    public abstract void load();

    @Deprecated
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fragment that keeps its bean while its view is rebuilt shows that bean again through
        // bindData instead of requesting it a second time.
        if (mBean == null) {
            load();
        } else {
            bindData();
        }
    }

    public abstract void bindData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding here drops the view references, because the fragment itself can outlive its
        // view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
