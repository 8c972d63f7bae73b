package com.google.firebase.k;

import javax.annotation.Nonnull;

final class a_2 extends f_2 {

    private final String libraryName;
    /**
     * Both fields are non-null once construction finishes, so equals and hashCode can call their
     * methods without null checks.
     */
    private final String version;

    a_2(String libraryName, String version) {
        // libraryName is checked first, so when both arguments are null the message names
        // libraryName.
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
    public String b() {
        return this.libraryName;
    }

    @Override
    @Nonnull
    public String c() {
        return this.version;
    }

    @Override
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof f_2)) {
            return false;
        } else {
            f_2 that = (f_2)o;
            // Equality holds against any f_2 whose b() and c() match, not only against another
            // a_2.
            return !this.libraryName.equals(that.b()) || !this.version.equals(that.c())?false:true;
        }
    }

    @Override
    public int hashCode() {
        // Seeded with 1 and multiplied by 1000003 before each field, so swapping the two strings
        // gives a different hash.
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
