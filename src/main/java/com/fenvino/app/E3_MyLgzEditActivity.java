/*
 * Screen that only runs the base activity setup and sets no layout.
 */
package com.fenvino.app;

import android.os.Bundle;

public class E3_MyLgzEditActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

}
