/*
 * Models one data source as a single mutable URL string.
 */
package com.ixrera.look4sat.framework.model

/**
 * As a data class, equality, hashing and copy all go by url.
 */
data class DataSource(var url: String = "")
