/*
 * Launches the program by queuing App.start on the Swing event thread, where every window is then
 * built.
 */
package me.BengBeng.asyncbackup;

import javax.swing.SwingUtilities;

import unnamed.App;
import unnamed.BackupWindow;

public class Main {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(App::start);
    }

    public static String lastIndexOf(String s, int n) {
        return BackupWindow.split(n, s);
    }
}
