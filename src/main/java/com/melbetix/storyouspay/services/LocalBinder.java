/*
 * Binder that hands a bound client the Service instance through getService.
 */
package com.melbetix.storyouspay.services;

import android.app.Service;
import android.os.Binder;

public abstract class LocalBinder extends Binder {
	public abstract Service getService();
}
