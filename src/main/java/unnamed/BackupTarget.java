package unnamed;

/** A window of the program that {@link App} opens, closes and hands chosen paths to. */
public interface BackupTarget {

    void load();

    void close();

    /**
     * Ui sends chosen paths and status lines to the main window while this is true, otherwise to
     * the secondary one.
     */
    boolean isOpen();

    void setSourcePath(String path);

    void setTargetPath(String path);
}
