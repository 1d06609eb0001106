/*
 * Base for list-adapter holders that keep their views across reuse. The three-argument constructor
 * inflates the row, stores this holder as the view's tag so a recycled view can return it, and
 * then calls setView so the subclass can look up its child views.
 */
package cn.quavavio.quavavio.viewholder;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Desc: 基本的ViewHolder类
 */
public abstract class BaseViewHolder<T> {

        protected View convertView;

        /**
         * Wraps an existing view without inflating it, tagging it or calling setView.
         */
        public BaseViewHolder(View convertView) {

            this.convertView = convertView;
        }

        public BaseViewHolder(View convertView, ViewGroup parent, @LayoutRes int resId) {
            this.convertView = LayoutInflater.from(parent.getContext())
                    .inflate(resId, parent, false);
            this.convertView.setTag(this);
            // setView runs inside this constructor, before any field initializers in the subclass
            // run.
            setView(this.convertView);
        }

        public View getConvertView() {
            return convertView;
        }

        /**
         * 填充内容
         */
        public abstract void setData(T data);
        /**
         * 初始化控件
         */
        public abstract void setView(View convertView);

}
