package unnamed;

/** A window of the program that {@link App} opens, closes and hands chosen paths to. */
public interface BackupTarget {

    void load();

    void save();

    boolean isEnabled2();

    void setDirectoryPath(String path);

    void setFilePath(String path);
}
