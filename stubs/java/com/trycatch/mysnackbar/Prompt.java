// Stand-in for MySnackBar's Prompt: the kinds of TSnackbar message, each with its background colour.
package com.trycatch.mysnackbar;

public enum Prompt {
    WARNING(0xFFFFA000),
    SUCCESS(0xFF4CAF50),
    LOAD(0xFF607D8B);

    final int backgroundColor;

    Prompt(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
