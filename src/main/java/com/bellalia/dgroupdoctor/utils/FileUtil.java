package com.bellalia.dgroupdoctor.utils;

// Same helper as its twin com.bellalia.healthplanlibrary.doctor.utils.FileUtil; this package keeps the name its callers import.
public class FileUtil extends com.bellalia.healthplanlibrary.doctor.utils.FileUtil {
}
