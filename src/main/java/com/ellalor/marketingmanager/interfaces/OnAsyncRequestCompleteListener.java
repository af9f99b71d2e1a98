/*
 * Delivers a finished request's output string with the Constants.RequestCode identifying which
 * request it answers.
 */
package com.ellalor.marketingmanager.interfaces;

import com.ellalor.marketingmanager.constants.Constants;

public interface OnAsyncRequestCompleteListener {
    void asyncResponse(String outputStr, Constants.RequestCode requestCode);
}
