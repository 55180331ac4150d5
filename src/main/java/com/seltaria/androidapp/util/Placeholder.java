/*
 * Empty package-private class that declares only a type, with no fields or methods.
 */
package com.seltaria.androidapp.util;

class Placeholder {
}
