/*
 * Declares an empty login use-case class with no members.
 */
package com.dev.sialerta.modules.auth.use_case

class LoginAuthUseCase
