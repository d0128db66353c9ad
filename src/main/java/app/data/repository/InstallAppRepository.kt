/*
 * Declares a class with no constructor parameters, members, state or behaviour.
 */
package app.data.repository

class InstallAppRepository
