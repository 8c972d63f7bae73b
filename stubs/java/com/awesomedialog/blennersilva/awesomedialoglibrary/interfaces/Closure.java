// Stand-in for AwesomeDialog's Closure (com.github.blennerSilva:AwesomeDialog, not served by Maven Central):
// the action a dialog button runs before the dialog closes.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
