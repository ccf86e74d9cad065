// Stand-in for JetpackMvvm 1.2.x StringExt (no registry serves the library): JSON of any object through Gson.
package me.hgj.jetpackmvvm.ext.util

import com.google.gson.Gson

fun Any?.toJson(): String = Gson().toJson(this)
