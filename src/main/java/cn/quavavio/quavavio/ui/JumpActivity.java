/*
 * Routes an incoming link to a detail screen: the first path segment chooses dynamics, practice or
 * news, and the link's "id" query parameter is passed on as the "id" extra. An intent with no data
 * opens the main screen instead. Every branch finishes this activity straight after starting the
 * next one, so it never stays on the back stack.
 */
package cn.quavavio.quavavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.quavavio.quavavio.util.BaseActivity;

public class JumpActivity extends BaseActivity{

    private final String DYNAMIC = "dynamic";
    private final String TRAIN = "train";
    private final String NEWS = "news";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if(uri!=null) {
            // A link with no path segments gives a null type, which falls through to the news
            // screen like any unknown segment.
            String type = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
            // Null when the link has no id parameter; it is passed on unchanged.
            String uid = uri.getQueryParameter("id");
            if (DYNAMIC.equals(type)) {
                goToDynamic(uid);
            } else if (TRAIN.equals(type)) {
                goToTrain(uid);
            } else {
                goToNews(uid);
            }
        }else{
            goToMain();
        }
    }

    private void goToDynamic(String uid){
        Intent intent = new Intent(this,DynamicsDetailActivity.class);
        intent.putExtra("id",uid);
        startActivity(intent);
        finish();
    }

    private void goToTrain(String uid){
        Intent intent = new Intent(this,PracticeDetailActivity.class);
        intent.putExtra("id",uid);
        startActivity(intent);
        finish();
    }

    private void goToNews(String uid){
        Intent intent = new Intent(this,NewsDetailActivity.class);
        intent.putExtra("id",uid);
        startActivity(intent);
        finish();
    }

    private void goToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
