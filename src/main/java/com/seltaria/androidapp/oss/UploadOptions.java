/*
 * Member-less type carried as the options value through UploadSession and UploadCache.
 */
package com.seltaria.androidapp.oss;

public class UploadOptions {
}
