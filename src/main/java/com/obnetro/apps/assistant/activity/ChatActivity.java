/*
 * An activity subclass that adds no fields or methods to BaseActivity.
 */
package com.obnetro.apps.assistant.activity;

import com.obnetro.apps.assistant.ui.BaseActivity;

public class ChatActivity extends BaseActivity {

}
