/*
 * Activity base that adds a public, unassigned TitlebarHelper field; onCreate only forwards to the
 * superclass.
 */
package com.evdalin.ecuntao.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evdalin.ecuntao.helper.TitlebarHelper;

public class BaseActivity extends Activity
{
    public TitlebarHelper titleHelper;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
