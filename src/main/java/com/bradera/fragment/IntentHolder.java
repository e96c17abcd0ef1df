/*
 * Pairs an intent with a weak reference to a PoolInfoFragment, so this holder does not keep the
 * fragment alive; getFragment returns null once it is collected.
 */
package com.bradera.fragment;

import android.content.Intent;

import java.lang.ref.WeakReference;

final class IntentHolder {
			
	public Intent intent;
	
			private WeakReference fragmentRef;

			public IntentHolder(PoolInfoFragment fragment, Intent intent) {
				fragmentRef = new WeakReference(fragment);
				this.intent = intent;
			} 
			
			public final PoolInfoFragment getFragment(){
				return (PoolInfoFragment)fragmentRef.get();
			}
    		
    	}
