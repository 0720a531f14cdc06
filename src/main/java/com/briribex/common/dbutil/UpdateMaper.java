/*
 * Marks an update mapping by setting the inherited type to 5, and carries the name of its
 * parameter class as a string.
 */
package com.briribex.common.dbutil;

public class UpdateMaper extends SqlMaper {

    private String parameterClass;
       
    public UpdateMaper() {
        super();
        this.type = 5;
    }

    public String getParameterClass() {
        return parameterClass;
    }

    public void setParameterClass(String parameterClass) {
        this.parameterClass = parameterClass;
    }

}
