// Stand-in for androidx.profileinstaller's DexProfileData (AAR, not served): the profile data of one dex file.
package app.loader;

public class DexProfileData {
}
