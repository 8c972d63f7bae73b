package com.google.firebase.k;

import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements h_2 {

    private final String a;
    private final d_2 b;

    c_2(Set<f_2> libraryVersions, d_2 registry) {
        this.a = d(libraryVersions);
        this.b = registry;
    }

    /**
     * The component declares a set dependency on f_2, so c_2 is built only after all library
     * versions are available.
     */
    public static com.google.firebase.components.Component<h_2> b() {
        com.google.firebase.components.Component.Builder<h_2> builder = com.google.firebase.components.Component.builder(h_2.class);
        builder.add(Dependency.setOf(f_2.class));
        builder.factory(b_2.b());
        return builder.build();
    }

    /**
     * Joins entries as "name/version" with one space between them, e.g. {("a","1"),("b","2")}
     * becomes "a/1 b/2". An empty set yields "".
     */
    private static String d(Set<f_2> libraryVersions) {
        StringBuilder userAgent = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();

        while(iterator.hasNext()) {
            f_2 version = (f_2)iterator.next();
            userAgent.append(version.b()).append('/').append(version.c());
            if(iterator.hasNext()) {
                userAgent.append(' ');
            }
        }

        return userAgent.toString();
    }

    @Override
    public String a() {
        // The static part is computed once in the constructor, but the registry's set is read
        // again on every call. A space is added only when that set is non-empty.
        return this.b.b().isEmpty()?this.a:this.a + ' ' + d(this.b.b());
    }
}
