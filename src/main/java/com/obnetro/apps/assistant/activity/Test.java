package com.obnetro.apps.assistant.activity;

import com.obnetro.apps.assistant.ui.BaseActivity;

/**
 * 
 * @Description: 测试用
 */
public class Test extends BaseActivity {

}
