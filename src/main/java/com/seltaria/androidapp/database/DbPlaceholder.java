/*
 * Declares an empty package-private class with no members.
 */
package com.seltaria.androidapp.database;

class DbPlaceholder {
}
