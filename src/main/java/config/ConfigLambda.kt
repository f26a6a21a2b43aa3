package config

// Bridge: a plugin's configuration block.
typealias ConfigLambda = (plugins.InstallScope) -> Unit
