/*
 * Contract for producing generated text from a project and build configuration.
 */
package com.sellafen.dd.model;

public interface ConfigGenerator
{
    public String generate(Project prj, BuildConfig cfg, boolean generateDefDefine) throws Exception;
}
