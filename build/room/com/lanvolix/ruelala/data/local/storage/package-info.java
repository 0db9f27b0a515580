/**
 * The database storage of the data layer. (This file gives javac a source in the build's Room pass, which processes
 * the compiled databases; javac writes no class for it, so the pass runs on every build.)
 */
package com.lanvolix.ruelala.data.local.storage;
