package www.codingwith.us.ime.model.update;

/**
 * The update server's answer on the offline data. The JSON keys are the field names.
 */
public class UpdateInfo {
    /** Whether newer data than the installed one exists. */
    public boolean b;
    /** Its version. */
    public String c;
    /** Its size. */
    public String d;
    /** What is new in it. */
    public String e;
    /** Its download URL. */
    public String h;
}
