package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.CustomToolBar;
import cn.quavavio.quavavio.util.MyToast;

/**
 * Where a venue is (appointment, course, coach, match). Stands in for the AMap (Gaode) map view,
 * which has no renderer that can be had here: the address and the coordinates are shown as text,
 * and a button hands them to another map app through a geo: intent.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_LONGITUDE = "longitude", KEY_LATITUDE = "latitude", KEY_ADDRESS = "address";

    private double mLongitude;
    private double mLatitude;
    private String mAddress;

    /**
     * The coordinates come in the order the beans store them: longitude, then latitude.
     */
    public static Intent getStartIntent(double longitude, double latitude, String address) {
        Intent intent = new Intent(BaseApplication.getApplication(), MapActivity.class);
        intent.putExtra(KEY_LONGITUDE, longitude);
        intent.putExtra(KEY_LATITUDE, latitude);
        intent.putExtra(KEY_ADDRESS, address);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        CustomToolBar.custom(this, R.string.activity_map_title);
        TextView address = (TextView) findViewById(R.id.activity_map_address);
        TextView coordinates = (TextView) findViewById(R.id.activity_map_coordinates);
        View open = findViewById(R.id.activity_map_open);

        // Started without a place (plain new Intent), the screen says so and offers nothing to open.
        if (!getIntent().hasExtra(KEY_LONGITUDE)) {
            address.setText(R.string.activity_map_no_location);
            coordinates.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
            return;
        }
        mLongitude = getIntent().getDoubleExtra(KEY_LONGITUDE, 0);
        mLatitude = getIntent().getDoubleExtra(KEY_LATITUDE, 0);
        mAddress = getIntent().getStringExtra(KEY_ADDRESS);
        address.setText(mAddress);
        coordinates.setText(getString(R.string.activity_map_coordinates, mLongitude, mLatitude));
        open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // geo: takes latitude first; the address labels the pin in the map app.
        String point = mLatitude + "," + mLongitude;
        String label = mAddress == null ? "" : "(" + Uri.encode(mAddress) + ")";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + label));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            MyToast.showShortToast(R.string.activity_map_no_app);
        }
    }
}
