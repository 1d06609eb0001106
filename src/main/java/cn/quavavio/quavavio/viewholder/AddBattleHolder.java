/*
 * Shows the fixed opening item of the add-battle screen by inflating
 * item_layout_holder_add_battle; it binds no data.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.SomeUtils;

/**
 * Desc: 添加战报信息的开始Holder
 */
public class AddBattleHolder extends BaseHolder {

    public AddBattleHolder(Context context) {
        super(context);
    }

    @Override
    public View initView(Context context) {
        return SomeUtils.inflate(R.layout.item_layout_holder_add_battle, context);
    }

    /**
     * Left empty because the inflated layout is static, so there is nothing to update.
     */
    @Override
    public void refreshView(Object data) {

    }
}
