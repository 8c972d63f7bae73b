/*
 * Immutable value pairing a library name with a version string; the constructor rejects a null for
 * either. Equality compares name and version against any LibraryVersion, and hashCode mixes both
 * strings' hashes so that equal values hash alike.
 */
package com.google.firebase.platforminfo;

import javax.annotation.Nonnull;

final class LibraryVersionValue extends LibraryVersion {

    private final String libraryName;
    private final String version;

    /**
     * Name is checked before version, so when both are null the exception reports "Null
     * libraryName".
     */
    LibraryVersionValue(String libraryName, String version) {
        if(libraryName != null) {
            this.libraryName = libraryName;
            if(version != null) {
                this.version = version;
            } else {
                throw new NullPointerException("Null version");
            }
        } else {
            throw new NullPointerException("Null libraryName");
        }
    }

    @Override
    @Nonnull
    public String getLibraryName() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String getVersion() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof LibraryVersion)) {
            return false;
        } else {
            LibraryVersion that = (LibraryVersion)o;
            // Equality holds against any LibraryVersion whose name and version match, not only
            // against another LibraryVersionValue.
            return !this.libraryName.equals(that.getLibraryName()) || !this.version.equals(that.getVersion())?false:true;
        }
    }

    @Override
    public int hashCode() {
        // Starts at 1, then multiplies by 1000003 and XORs in each field's hash in turn, so
        // swapping name and version usually gives a different hash.
        int h = 1;
        h *= 1000003;
        h ^= this.libraryName.hashCode();
        h *= 1000003;
        h ^= this.version.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "LibraryVersion{libraryName=" + this.libraryName + ", version=" + this.version + "}";
    }
}
